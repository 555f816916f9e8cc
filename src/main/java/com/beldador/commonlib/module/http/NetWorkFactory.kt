/*
 * Builds one shared Retrofit instance when get is first called, then hands out service proxies
 * from it. Touching the private Holder object creates the singleton, and init configures OkHttp
 * with a disk cache, logging and timeouts. Retrofit is then set up with Gson conversion and RxJava
 * 2 call adapters, and create turns a service interface into a proxy.
 */
package com.beldador.commonlib.module.http

import com.beldador.commonlib.app.App

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class NetWorkFactory private constructor() {

    private object Holder {
        val instance :NetWorkFactory = NetWorkFactory()
    }

    private val mRetrofit: Retrofit

    /**
     * App.sApplication must be set before the first get, because the cache directory comes from
     * it.
     */
    init {
        val cacheFile = File(App.sApplication.cacheDir, "httpCache")
        // The size is 1024 * 1024 * 10 = 10485760 bytes.
        val cache = Cache(cacheFile, 1024 * 1024 * 10) //10Mb
        val logInterceptor = HttpLoggingInterceptor(HttpLogger())
        logInterceptor.level = HttpLoggingInterceptor.Level.BODY
        val client = OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .cache(cache)
                .addNetworkInterceptor(logInterceptor)
                .build()
        mRetrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("base.url", "http://203.0.113.10:7777/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }


    fun <T> create(clazz: Class<T>): T {
        return mRetrofit.create(clazz)
    }


    companion object {
        fun get(): NetWorkFactory {
            return Holder.instance
        }
    }

}
