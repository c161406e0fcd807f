package unnamed;

/**
 * State holder of a WebLoginDialog; it keeps no members yet.
 */
public final class LoginState {
}
