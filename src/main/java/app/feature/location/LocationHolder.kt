/*
 * Holds one process-wide location session. The Tencent location listener passes each successful
 * fix to the registered callbacks and into a short queue that chooses lastLocation. A coroutine
 * started by startRecord uploads lastLocation through LocationApi every loopDelay. locationManager
 * and applicationContext must be assigned before startRecord, which otherwise only logs and
 * returns. startRecord builds a foreground notification, enables foreground location and then
 * requests updates, while stopRecord removes the listener, disables foreground location and
 * cancels the upload job.
 */
package app.feature.location

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.Log
import app.R
import app.core.network.requestWithSid
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.tencent.map.geolocation.TencentLocationUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

private const val TAG = "LOCATION_HOLDER"

object LocationHolder {
    /**
     * These callbacks run in insertion order on every successful fix, before the queue is updated;
     * addCallback keeps entries unique by equals, which for lambdas compares references.
     */
    val callbacks: ArrayList<(TencentLocation) -> Unit> = arrayListOf()
    lateinit var locationManager: TencentLocationManager
    lateinit var applicationContext: Context
    var locationJob: Job? = null
    @JvmField
    var lastLocation: TencentLocation? = null

    private var requestInterval: Long = 1000L
    private var loopDelay: Long = 5 * 1000L
    private var minDistance = 120 // 与前一个点距离超过该值（米）的点会被剔除
    /**
     * Once the queue holds this many fixes, each new fix replaces the oldest one and triggers
     * filtering and a new choice of lastLocation.
     */
    private var maxQueueSize = 5

    private val positionQueue = ArrayList<TencentLocation>()

    private val locationRequest = TencentLocationRequest.create().apply {
        setAllowGPS(true)
        setInterval(requestInterval)
        setRequestLevel(3)
    }

    val locationListener = object : TencentLocationListener {
        override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
            Log.d(TAG, "location changed : location -> $location error -> $error reason -> $reason")
            when {
                location != null && error == TencentLocation.ERROR_OK -> {
                    callbacks.forEach { it.invoke(location) }
                    // The queue size chooses the case. The first fix becomes lastLocation
                    // directly, sizes 1 to 4 only append without changing lastLocation, and a full
                    // queue of 5 drops the oldest fix, appends, filters and picks a new
                    // lastLocation.
                    when (positionQueue.size) {
                        0 -> {
                            lastLocation = location
                            positionQueue += location
                        }
                        in 1..(maxQueueSize - 1) -> {
                            positionQueue += location
                        }
                        else -> {
                            positionQueue.removeAt(0)
                            positionQueue += location
                            val removedPoints = ArrayList<TencentLocation>()
                            // Each point is compared with its neighbour in the current list, not
                            // with the last kept point, and removals are collected first so the
                            // list is not changed while it is iterated. For example, consecutive
                            // distances of 10, 200, 15 and 30 m remove only the third point (200 >
                            // 120), and the first point is never removed.
                            positionQueue.forEachIndexed { index, point ->
                                if (index != 0) {
                                    val prePoint = positionQueue[index - 1]
                                    val distance =
                                        TencentLocationUtils.distanceBetween(point, prePoint)
                                    if (distance > minDistance) {
                                        removedPoints.add(point)
                                    }
                                }
                            }

                            removedPoints.forEach {
                                positionQueue.remove(it)
                                Log.d(TAG, "remove point -> $it")
                            }

                            // The queue cannot be empty here because its first point is never
                            // removed. The point with the smallest accuracy value wins, and only a
                            // strictly smaller value replaces the current pick, so accuracies 30,
                            // 20, 20, 25 select the first point with 20.
                            var safePoint = positionQueue.last()
                            positionQueue.forEach {
                                safePoint = if (it.accuracy < safePoint.accuracy) it else safePoint
                            }
                            Log.d(TAG, "set safe point -> $safePoint")
                            lastLocation = safePoint
                        }
                    }
                }
                error == 2 -> {
                    Log.i(TAG, "get location error -> $reason error code -> $error", null)
                }
                else -> {
                    Log.i(TAG, "get location error -> $reason error code -> $error", null)
                }
            }
        }

        override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
            Log.d(TAG, "status update : name -> $name status -> $status desc -> $desc")
        }
    }

    /**
     * Returns true only when the callback was not yet registered; a duplicate is ignored and false
     * is returned.
     */
    fun addCallback(callback: (TencentLocation) -> Unit): Boolean {
        return if (!hasCallback(callback)) {
            callbacks += callback
            Log.d(TAG, "add callback -> $callback")
            true
        } else {
            false
        }
    }

    fun hasCallback(callback: (TencentLocation) -> Unit): Boolean {
        return (callbacks.contains(callback)).also {
            Log.d(TAG, "has callback $callback -> $it")
        }
    }

    /**
     * 开始记录定位信息，并启动定时上传位置的协程
     */
    fun startRecord() {
        Log.w(TAG, "start record")
        if (!this::locationManager.isInitialized) {
            Log.w(TAG, "start record failed case location manager is not init!")
            return
        }
        // Notification 的话高版本必须指定渠道否则通知栏不显示图标等信息
        val channelId: String
        val noti = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            channelId = applicationContext.packageName
            val channel: NotificationChannel? =
                notificationManager?.getNotificationChannel("GPS_CHANNEL")
            if (channel == null) {
                notificationManager?.createNotificationChannel(
                    NotificationChannel(
                        channelId,
                        "GPS_CHANNEL",
                        NotificationManager.IMPORTANCE_DEFAULT
                    ).apply {
                        enableLights(true)
                        lightColor = Color.BLUE
                        setShowBadge(true)
                    }
                )
            }
            Notification.Builder(applicationContext, channelId)
        } else {
            Notification.Builder(applicationContext)
        }.apply {
            setSmallIcon(R.mipmap.arg)
            setContentTitle(applicationContext.getString(R.string.app_name))
            setContentText(applicationContext.getString(R.string.auth_notification_locating))
            setWhen(System.currentTimeMillis())
        }.build()
        /*
         * 需要注意：该调用需要在requestLocationUpdates()之前调用。
         */
        locationManager.enableForegroundLocation(4144, noti)
        locationManager.requestLocationUpdates(locationRequest, locationListener)
        // 如果locationJob正在进行，则不重复启动
        if (locationJob?.isActive == true) {
            Log.w(TAG, "call job start repetitive！！")
            return
        }
        locationJob?.cancel()
        locationJob = null
        // The job uploads once immediately and then every loopDelay (5 s by default). ensureActive
        // before each upload ends the loop soon after the job is cancelled. The job runs in
        // GlobalScope, so it is tied to no screen and ends only when cancelled.
        locationJob = GlobalScope.launch {
            ensureActive()
            uploadMyLocation()
            while (true) {
                delay(loopDelay)
                ensureActive()
                uploadMyLocation()
            }
        }.apply {
            start()
        }
    }

    fun stopRecord() {
        Log.w(TAG, "stop record")
        // 如果locationJob已被取消，则不重复停止
        if (locationJob?.isCancelled == true) {
            Log.w(TAG, "call job stop repetitive！！")
            return
        }
        if (this::locationManager.isInitialized) {
            locationManager.removeUpdates(locationListener)
            locationManager.disableForegroundLocation(true)
        }
        locationJob?.cancel()
        locationJob = null
    }

    /**
     * 将当前信息上传
     */
    private suspend fun uploadMyLocation(): Boolean {
        // Returns false without a request until the listener has produced its first successful
        // fix. Otherwise it reports lastLocation with latitude and longitude converted to Float
        // and a null provider sent as an empty string, and returns whether result.data is
        // non-null.
        return lastLocation?.let {
            Log.d(TAG, "upload location -> $it")
            val provider = it.provider ?: ""
            val result = requestWithSid { sid ->
                LocationApi.getApi().reportPosition(
                    sid = sid,
                    lat = it.latitude.toFloat(),
                    lng = it.longitude.toFloat(),
                    province = it.province,
                    city = it.city,
                    street = it.street,
                    address = it.address,
                    source = provider
                )
            }
            result.data != null
        } ?: false
    }
}
