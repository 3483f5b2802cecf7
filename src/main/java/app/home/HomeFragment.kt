/*
 * Runs the home screen. It is a bottom navigation bar, and each item shows one child fragment
 * inside fragmentContainer. A child is created on the first selection of its item and is only
 * shown or hidden after that, so it keeps its state between tabs. Each selection goes through the
 * listener, which swaps the children in one synchronous transaction, records the item in
 * defaultNavItemId after the commit, and syncs mapFab's selected state. The menu and the first
 * item depend on FeatureConfig. When that flag is off, onCreate may first push StartupCheck and
 * then hand over to VipFragment.
 */
package app.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.alerts.MainViewModel
import app.StartupCheck
import app.care.coroutine.CareFragment
import app.map.clicks.MapFragment
import app.me.click.ProfileFragment
import app.home.SecureFragment as ToolsFragment
import app.payment.vip.VipFragment
import app.R
import kotlinx.android.synthetic.main.fragment_home.*
import lib.app.framework.config.FeatureConfig
import lib.app.framework.fragment.BaseFragment
import pub.fury.app.router.pushForResult

/**
 * 主页
 *
 */
class HomeFragment : BaseFragment() {
    /**
     * Read once per fragment instance; if FeatureConfig.sInstance is null, the feature counts as
     * disabled.
     */
    private val isEnabled = FeatureConfig.sInstance?.enabled ?: false
    /**
     * This is the item selected when the view is built. It is a var because the listener
     * overwrites it after each commit, so a rebuilt view reopens the last item instead of this
     * starting value.
     */
    private var defaultNavItemId = when {
        isEnabled -> 2131362298
        else -> 2131362029
    }
    private val viewModel by activityViewModels<MainViewModel>()

    override val layoutId = R.layout.fragment_home

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 底部导航栏
        bottomNavigationView.let { navView ->
            navView.inflateMenu(when {
                        isEnabled -> R.menu.menu_home_nav_feature
                        else -> R.menu.menu_home_nav
                    })

            navView.setOnNavigationItemSelectedListener { item ->
                val fm = childFragmentManager
                val itemId = item.itemId
                // The item id as a string serves as the fragment tag, so each menu item owns at
                // most one child, and later selections find it again.
                val fragmentTag = itemId.toString()
                var showFragment: Fragment? = fm.findFragmentByTag(fragmentTag)
                val fragmentTransaction = fm.beginTransaction()
                if (showFragment == null) {
                    // Any id not listed falls back to MapFragment, which is still tagged with that
                    // id.
                    val fragment = when (itemId) {
                        2131362029 -> {
                            MapFragment()
                        }
                        2131362135 -> {
                            CareFragment()
                        }
                        2131362179 -> {
                            ToolsFragment()
                        }
                        2131362184 -> {
                            ProfileFragment()
                        }
                        2131362298 -> {
                            SettingsFragment()
                        }
                        else -> {
                            MapFragment()
                        }
                    }
                    showFragment = fragment
                    // Hiding every existing child before the add leaves only the new one visible;
                    // fm.fragments does not yet contain the fragment being added.
                    fm.fragments.onEach {
                        fragmentTransaction.hide(it)
                    }
                    fragmentTransaction.add(
                            R.id.fragmentContainer,
                            fragment,
                            fragmentTag
                    )
                    fragmentTransaction.show(fragment)
                } else {
                    fm.fragments.onEach { fragment ->
                        when {
                            fragment == showFragment -> {
                                fragmentTransaction.show(fragment)
                            }
                            else -> {
                                fragmentTransaction.hide(fragment)
                            }
                        }
                    }
                }
                // Set only once the transaction commits, not before it.
                fragmentTransaction.runOnCommit {
                    defaultNavItemId = itemId
                }
                // commitNow applies the swap before the listener returns.
                fragmentTransaction.commitNow()

                mapFab.isSelected = itemId == 2131362029

                // Returning true lets the bar mark the item as selected.
                true
            }

            // Assigning selectedItemId runs the listener above, which creates or shows the
            // starting child.
            navView.selectedItemId = defaultNavItemId
        }
        // Sets the fab's selected state from the current item; after that the listener keeps it in
        // step on every selection.
        mapFab.isSelected = bottomNavigationView.selectedItemId == 2131362029
        mapFab.setOnClickListener { bottomNavigationView.selectedItemId = 2131362029 }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to whatever child sits in R.id.container; if there is none, nothing
        // happens.
        childFragmentManager.findFragmentById(R.id.container)
                ?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // vip check
        lifecycleScope.launchWhenCreated {
            // Skipped when the feature flag is on, or when the activity-scoped view model already
            // marks the startup check as done.
            if (!isEnabled && !viewModel.startupChecked) {
                val result = fragmentHost()?.pushForResult(StartupCheck())
                // Only a result equal to true moves on; any other value, including null when
                // fragmentHost() is null, leaves this screen in place.
                if (result == true) {
                    fragmentHost()?.replace(VipFragment())
                }
            }
        }
    }
}
