package com.alvevel.yueduying.home.model;

import java.io.Serializable;

/**
 * Adds no fields of its own. Audio and Video extend it, so every media item carries url and uri.
 */
public class Image extends FrontPicture implements Serializable {
}
