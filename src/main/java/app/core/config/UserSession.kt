/*
 * Keeps the one signed-in user in process memory; requests read the user's email from it.
 */
package app.core.config

/**
 * The signed-in user. Sign-in itself is not part of this app: the start and the tests set the
 * user through signIn.
 */
object UserSession {
    class User(val email: String)

    /**
     * Until signIn runs, the email is empty.
     */
    private var currentUser = User("")

    fun signIn(user: User) {
        currentUser = user
    }

    fun getCurrentUser(): User = currentUser
}
