package com.alvevel.base.service.model;

/** A reply whose data the caller does not read (e.g. the study report's {}). */
public class DefaultModel {
}
