// The view properties the Kotlin Android Extensions plugin would generate for fragment_home (no such plugin runs under Maven).
package kotlinx.android.synthetic.main.fragment_home

import androidx.fragment.app.Fragment
import app.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton

val Fragment.bottomNavigationView: BottomNavigationView get() = requireView().findViewById(R.id.bottomNavigationView)

val Fragment.mapFab: FloatingActionButton get() = requireView().findViewById(R.id.mapFab)
