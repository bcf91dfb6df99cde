package events;

/** Posted when a lecture module becomes the selected one (0 clears the selection). */
public class ModuleSelectedEvent {

    private final long moduleId;

    public ModuleSelectedEvent(long moduleId) {
        this.moduleId = moduleId;
    }

    public long getModuleId() {
        return moduleId;
    }
}
