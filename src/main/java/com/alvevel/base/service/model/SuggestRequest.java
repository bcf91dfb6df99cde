package com.alvevel.base.service.model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;

public final class SuggestRequest implements Serializable {
    private String category = "";
    private String content = "";

    /**
     * The field is public and has no initializer, so it is null until assigned directly or through
     * setResources.
     */
    public ArrayList<ServerResources> resources;

    public final String getCategory() {
        return this.category;
    }

    public final String getContent() {
        return this.content;
    }

    /**
     * A non-null list is returned as is. When it is null, Intrinsics.r is called with the field name, and
     * the method returns null only if that call comes back.
     */
    public final ArrayList<ServerResources> getResources() {
        ArrayList<ServerResources> resources = this.resources;
        if (resources != null) {
            return resources;
        }
        Intrinsics.throwUninitializedPropertyAccessException("resources");
        return null;
    }

    public final void setCategory(String category) {
        Intrinsics.checkNotNullParameter(category, "<set-?>");
        this.category = category;
    }

    public final void setContent(String content) {
        Intrinsics.checkNotNullParameter(content, "<set-?>");
        this.content = content;
    }

    public final void setResources(ArrayList<ServerResources> resources) {
        Intrinsics.checkNotNullParameter(resources, "<set-?>");
        this.resources = resources;
    }
}
