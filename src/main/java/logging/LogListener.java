/*
 * Callback for log events at four levels, each carrying a tag, a message and a throwable.
 */
package logging;

import app.model.Message;
import app.model.Tag;

public interface LogListener {

    void debug(Tag tag, Message message, Throwable trace);

    void error(Tag tag, Message message, Throwable trace);

    void info(Tag tag, Message message, Throwable trace);

    void warn(Tag tag, Message message, Throwable trace);

}
