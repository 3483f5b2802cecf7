package app.home

/** A tab page that is told when it shows and hides (BaseFragment calls these). */
interface FragmentContract {
    fun onPageShow()

    fun onPageHide()
}
