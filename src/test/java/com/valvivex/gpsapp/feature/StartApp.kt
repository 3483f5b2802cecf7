package com.valvivex.gpsapp.feature

import android.graphics.Bitmap
import android.graphics.Canvas
import app.R
import app.feature.location.check.LocationAlertDialog
import app.fragment.LayoutFragment
import org.robolectric.Robolectric
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import testsupport.AppTest
import java.io.File

/** The README's start run: a fresh install started through MainActivity (the agreement accepted), its first page saved and printed. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun start() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        pumpUntil { dialog() is LocationAlertDialog }
        click(dialog()!!.requireView().findViewById(R.id.agree))
        pumpUntil { page() != null && page() !is LayoutFragment }
        pump(500)
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("page: ${page()?.javaClass?.name}")
        texts(decor).forEach { println("  $it") }
        println("screenshot: target/screens/start.png")
    }

}
