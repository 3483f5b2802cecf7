/*
 * Shows a compass dial driven by the deprecated orientation sensor. The listener is registered in
 * onResume and removed in onPause, so readings arrive only while the page is resumed. Each reading
 * rotates CompassView and redraws it.
 */
package com.valvivex.gpsapp.feature.home.tools.compass

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.View
import app.R
import com.google.android.material.appbar.MaterialToolbar
import lib.app.framework.fragment.BaseFragment

/** The compass: CompassView turns against the azimuth of the orientation sensor. */
class SecureDestinationThree : BaseFragment(), SensorEventListener {
    override val layoutId = R.layout.fragment_compass

    private val sensorManager get() = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { fragmentHost()?.remove(this) }
    }

    @Suppress("DEPRECATION")
    override fun onResume() {
        super.onResume()
        // A device without an orientation sensor returns null here, and the dial then stays at its
        // first angle.
        sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
    }

    override fun onPause() {
        sensorManager.unregisterListener(this)
        super.onPause()
    }

    override fun onSensorChanged(event: SensorEvent) {
        // values[0] is the azimuth in degrees, so a device facing 90° turns the dial to -90°. A
        // reading that arrives while there is no view is dropped.
        view?.findViewById<CompassView>(R.id.compassView)?.apply {
            // North stays up: the dial turns opposite to where the device points.
            azimuth = -event.values[0]
            invalidate()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
