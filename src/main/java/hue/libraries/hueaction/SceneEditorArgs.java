package hue.libraries.hueaction;

/**
 * The scene editor's subject: a group and, to edit one, the scene (null for a new scene).
 */
public final class SceneEditorArgs {
    private final int groupId;
    private final String sceneId;

    public SceneEditorArgs(int groupId, String sceneId) {
        this.groupId = groupId;
        this.sceneId = sceneId;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getSceneId() {
        return sceneId;
    }
}
