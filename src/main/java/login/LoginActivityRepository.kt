package login

/**
 * Handed to the auth screen for a Google login; this screen calls none of its members.
 */
interface LoginActivityRepository
