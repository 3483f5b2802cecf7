/*
 * Declares the Retrofit endpoints for the location feature. Form-encoded POSTs list, add, edit and
 * delete saved places and report the device position, and each carries a sid field. A GET takes
 * its full URL at call time for a paged keyword search that returns TencentPoisResp. Every method
 * returns an unexecuted Call, so the caller decides when and how to run it. The companion builds
 * one implementation from the Retrofit instance held by ServiceConnector, suspending until that
 * connector is ready, and then reuses it.
 */
package app.feature.location

import app.core.network.BaseResponse
import app.core.network.ServiceConnector
import kotlinx.coroutines.delay
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface LocationApi {
    @POST("position/place/list")
    @FormUrlEncoded
    fun listPlaces(
        @Field("sid") sid: String,
        @Field("user_id") userId: Long
    ): Call<BaseResponse<PosPlaceListResp>>

    @POST("position/place/add")
    @FormUrlEncoded
    fun addPlace(
        @Field("sid") sid: String,
        @Field("lat") lat: Float,
        @Field("lng") lng: Float,
        @Field("radius") radius: Int,
        @Field("name") name: String,
        @Field("address") address: String,
        @Field("with_user_id") withUserId: Long
    ): Call<BaseResponse<Unit>>

    @POST("position/place/edit")
    @FormUrlEncoded
    fun editPlace(
        @Field("sid") sid: String,
        @Field("place_id") placeId: Long,
        @Field("lat") lat: Float,
        @Field("lng") lng: Float,
        @Field("radius") radius: Int,
        @Field("name") name: String,
        @Field("address") address: String
    ): Call<BaseResponse<Unit>>

    @POST("position/place/del")
    @FormUrlEncoded
    fun deletePlace(
        @Field("sid") sid: String,
        @Field("place_id") placeId: Long
    ): Call<BaseResponse<PosPlaceListResp>>

    @POST("position/report")
    @FormUrlEncoded
    fun reportPosition(
        @Field("sid") sid: String,
        @Field("lat") lat: Float,
        @Field("lng") lng: Float,
        @Field("province") province: String,
        @Field("city") city: String,
        @Field("street") street: String,
        @Field("address") address: String,
        @Field("source") source: String
    ): Call<BaseResponse<Unit>>

    @GET
    fun searchPlaces(
        @Url url: String,
        @Query("boundary") boundary: String,
        @Query("keyword") keyword: String,
        @Query("page_size") pageSize: Int,
        @Query("page_index") pageIndex: Int,
        @Query("order_by") orderBy: String,
        @Query("key") key: String
    ): Call<TencentPoisResp>

    companion object {
        private lateinit var api: LocationApi

        /**
         * 异步获取 LocationApi, 当 [ServiceConnector] 还在等待结果时会挂起协程等待
         */
        suspend fun getApi(): LocationApi {
            // The first call polls ServiceConnector every 50 ms until isReady is true, so
            // getRetrofit is only read once the connector is ready; later calls return the cached
            // instance without waiting.
            if (!this::api.isInitialized) {
                val serviceConnector = ServiceConnector
                while (!serviceConnector.isReady()) {
                    delay(50)
                }
                api = serviceConnector.getRetrofit().create(LocationApi::class.java)
            }
            return api
        }
    }
}
