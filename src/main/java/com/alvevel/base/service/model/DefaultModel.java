package com.alvevel.base.service.model;

/**
 * The reply body of calls whose answer the caller only takes as success (like, reports, uploads
 * done): it carries no field the callers read.
 */
public class DefaultModel {
}
