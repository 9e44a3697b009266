package hue.libraries.hueaction;

/**
 * Where a flow started through HueActionLauncher goes once it completes.
 */
public enum CompletionAction {
    GoToMainScreen,
    DoNothing
}
