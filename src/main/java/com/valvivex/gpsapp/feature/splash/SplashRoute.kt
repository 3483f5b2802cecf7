package com.valvivex.gpsapp.feature.splash

/** The splash page: a static layout. */
typealias SplashRoute = app.fragment.LayoutFragment
