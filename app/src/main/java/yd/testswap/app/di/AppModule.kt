/*
 * Hilt singleton bindings for the app. They provide the auth repository built from the application
 * context, one OkHttpClient from TestSwapApi.defaultClient, and the evidence processor. They also
 * provide a TestSwapRepository that picks a remote or demo implementation at first injection.
 */
package yd.testswap.app.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import yd.testswap.app.core.data.AuthRepository
import yd.testswap.app.core.data.DemoTestSwapRepository
import yd.testswap.app.core.data.FirebaseAuthRepository
import yd.testswap.app.core.data.RemoteTestSwapRepository
import yd.testswap.app.core.data.TestSwapRepository
import yd.testswap.app.core.data.network.TestSwapApi
import yd.testswap.app.core.media.EvidenceProcessor

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides
    @Singleton
    fun provideAuthRepository(@ApplicationContext context: Context): AuthRepository = FirebaseAuthRepository(context)

    /**
     * This single client is shared by every consumer that injects OkHttpClient, including the API
     * built below.
     */
    @Provides
    @Singleton
    fun provideOkHttp(): OkHttpClient = TestSwapApi.defaultClient()

    @Provides
    @Singleton
    fun provideTestSwapRepository(
        authRepository: AuthRepository,
        okHttpClient: OkHttpClient,
    ): TestSwapRepository {
        val baseUrl = "https://testswap-api.example".trim()
        // The remote repository is chosen only when the base URL is non-blank and auth reports
        // Firebase as configured; otherwise the demo repository reuses the same AuthRepository.
        return if (baseUrl.isNotBlank() && authRepository.isFirebaseConfigured) {
            // tokenProvider is a lambda, so idToken runs each time the API asks for a token, not
            // once here.
            RemoteTestSwapRepository(
                api = TestSwapApi(
                    baseUrl = baseUrl,
                    tokenProvider = { authRepository.idToken() },
                    client = okHttpClient,
                ),
                baseUrl = baseUrl,
            )
        } else {
            DemoTestSwapRepository(authRepository)
        }
    }

    @Provides
    @Singleton
    fun provideEvidenceProcessor(@ApplicationContext context: Context): EvidenceProcessor = EvidenceProcessor(context)
}
