package com.valvivex.gpsapp.feature.home

/** The home page. */
typealias HomeRoute = app.home.HomeFragment
