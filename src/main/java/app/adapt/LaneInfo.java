package app.adapt;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Base of the home tabs' view models: the signal each load posts to when it ends, with or without
 * data; the tabs take the loading overlay down on it.
 */
public class LaneInfo extends ViewModel {

    private final MutableLiveData<Boolean> requestFinished = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getRequestFinished() {
        return requestFinished;
    }
}
