/*
 * Sends reservation requests over HttpURLConnection and parses every reply body into a
 * BlynkReservationResponse. A fetch publishes its result, or an error response built from the
 * exception, through a LiveData that the screen observes. Deletes and claims report through
 * callbacks instead. Both paths launch in viewModelScope, so pending work is cancelled when the
 * view model is cleared, and request switches to the IO dispatcher for the network call.
 */
package com.qualaro.robin.kotlin.data.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.qualaro.robin.kotlin.data.model.blynk.reservation.BlynkReservationResponse
import com.qualaro.robin.kotlin.data.model.request.cart.ClaimRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

/**
 * Talks to the reservations server. Requests run off the main thread; results and callbacks
 * arrive on it.
 */
class ReservationViewModel : ViewModel() {

    /**
     * Holds only the latest response; a newly added observer receives that last value at once.
     */
    private val response = MutableLiveData<BlynkReservationResponse>()

    fun responseLiveData(): LiveData<BlynkReservationResponse> = response

    /** A request that fails becomes a non-success response with the failure's message. */
    fun fetchReservations(url: String) {
        viewModelScope.launch {
            // Set directly on the main thread, where viewModelScope runs its coroutines.
            response.value = try {
                request("GET", url, null)
            } catch (e: Exception) {
                // For example, a refused connection yields status "error" with the exception's
                // text, which the screen treats like any other non-success reply.
                BlynkReservationResponse("error", e.message)
            }
        }
    }

    fun deleteReservation(url: String, onSuccess: () -> Unit, onError: (Exception) -> Unit) =
        send("DELETE", url, null, onSuccess, onError)

    fun claimReservation(
        url: String,
        request: ClaimRequest,
        onSuccess: () -> Unit,
        onError: (Exception) -> Unit
    ) = send("POST", url, Gson().toJson(request), onSuccess, onError)

    /** Anything but status "success" reaches onError with the server's message. */
    private fun send(
        method: String,
        url: String,
        body: String?,
        onSuccess: () -> Unit,
        onError: (Exception) -> Unit
    ) {
        viewModelScope.launch {
            try {
                val result = request(method, url, body)
                // Compared exactly, so "Success" or a null status goes to onError.
                if (result.status == "success") onSuccess() else onError(Exception(result.message))
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    private suspend fun request(method: String, url: String, body: String?) =
        withContext(Dispatchers.IO) {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = method
            if (body != null) {
                // A body is written only when one is given; the GET and DELETE calls here pass
                // null.
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                // use closes the output stream, which ends the request body before the response
                // code is read.
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            val stream =
                if (connection.responseCode < 400) connection.inputStream else connection.errorStream
            Gson().fromJson(stream.reader().use { it.readText() }, BlynkReservationResponse::class.java)
        }
}
