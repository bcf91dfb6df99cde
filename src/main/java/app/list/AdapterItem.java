/*
 * Base for list rows: a subclass passes the View class that displays it, and bindView fills that
 * view for one position.
 */
package app.list;

import android.view.View;

import java.util.UUID;

public abstract class AdapterItem {
    protected MultiTypeAdapter adapter;
    protected String uniqueId = UUID.randomUUID().toString();
    protected Class itemClass;

    public Class getItemClass() {
        return this.itemClass;
    }

    public abstract void bindView(View view, int position, int itemCount);

    public AdapterItem(Class cls) {
        this.itemClass = cls;
    }
}
