/*
 * Image record that adds nothing to FrontPicture's url and uri.
 */
package com.alvevel.yueduying.home.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class Image extends FrontPicture implements Serializable {
}
