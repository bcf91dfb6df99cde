// Stand-in for androidx.media3.database.StandaloneDatabaseProvider (media3 is not served by the
// registry).
package androidx.media3.database;

import android.content.Context;

public final class StandaloneDatabaseProvider {
    public StandaloneDatabaseProvider(Context context) {
    }
}
