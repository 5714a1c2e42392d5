package userstatus

enum class UserStatus {
    Unregistered,
    Registered,
    LoggedIn,
}
