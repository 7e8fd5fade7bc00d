// Stand-in for the screen-state model whose getters kinds 17-29 of app/camera/PropertyMapper read (a
// library's UI state that no registry here serves under a name that could be found). Only those getters.
package state

class ScreenState(val status: String?, val detail: String?, val note: String?, val hint: String?, val banner: Banner) {
    class Banner(val title: String?, val message: String?)
}
