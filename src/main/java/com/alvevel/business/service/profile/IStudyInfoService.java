/*
 * Observable service contract returning a member's day count directly or querying study info
 * through a ResultCallback.
 */
package com.alvevel.business.service.profile;

import com.alvevel.business.service.ObservableService;

import callback.ResultCallback;

public interface IStudyInfoService extends ObservableService {
    public long getDayCount(long memberId);

    public void queryStudyInfo(long memberId, ResultCallback cb);
}
