package app.adapt;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Base of the home tabs' view models: a request-finished signal the loads post to, plus the
 * finished and unlock signals the tabs observe (a value on finished closes the host screen, one on
 * unlockState opens the unlock page).
 */
public class LaneInfo extends ViewModel {

    private final MutableLiveData<Boolean> requestFinished = new MutableLiveData<>();

    private final MutableLiveData<Boolean> finished = new MutableLiveData<>();

    private final MutableLiveData<Boolean> unlockState = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getRequestFinished() {
        return requestFinished;
    }

    public final LiveData<Boolean> getFinished() {
        return finished;
    }

    public final LiveData<Boolean> getUnlockState() {
        return unlockState;
    }
}
