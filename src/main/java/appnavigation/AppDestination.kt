package appnavigation

/**
 * Destinations of the app module itself.
 */
sealed class AppDestination {
    class AccountDeleted : AppDestination()
}
