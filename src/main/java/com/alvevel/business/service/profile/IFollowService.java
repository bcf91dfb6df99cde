/*
 * Observable service contract for following or unfollowing members by id, with a boolean-driven
 * followAction and a local state query, results arriving through ResultCallback.
 */
package com.alvevel.business.service.profile;

import com.alvevel.business.service.ObservableService;

import callback.ResultCallback;

public interface IFollowService extends ObservableService {

    public void follow(long memberId, ResultCallback cb);

    public void unFollow(long memberId, ResultCallback cb);

    public void followAction(boolean isFollow, long memberId, ResultCallback cb);

    public void queryFollowStateLocally(long memberId, ResultCallback cb);
}
