// Stand-in for a Flutter plugin's result wrapper (named errors.ErrorHolder by the merged class that reads it), which
// the project does not hold and no registry here serves: the result it answers on the main thread.
package errors

import io.flutter.plugin.common.MethodChannel

class ErrorHolder(val sink: MethodChannel.Result)
