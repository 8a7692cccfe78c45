/*
 * Immutable value object for one video comment: the constructor takes eight strings in a fixed
 * order, and each getter returns one of them unchanged.
 */
package com.torviro.ebadi.videos;

/**
 * Holds one comment of a video as plain strings.
 */
public class CommentsDataProvider {
    /**
     * admin_approval and the ids stay strings here, exactly as CommentsScreenActivity reads them
     * from the answer.
     */
    private String profile_pic, admin_approval, first_name, comment, comment_file, user_id, video_id, commented_by;

    /**
     * Eight unnamed strings in a row: swapping two arguments still compiles, so call sites must
     * keep this order, as the comments screen does.
     */
    public CommentsDataProvider(String profile_pic, String admin_approval, String first_name, String comment, String comment_file, String user_id, String video_id, String commented_by) {
        this.profile_pic = profile_pic;
        this.admin_approval = admin_approval;
        this.first_name = first_name;
        this.comment = comment;
        this.comment_file = comment_file;
        this.user_id = user_id;
        this.video_id = video_id;
        this.commented_by = commented_by;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getAdmin_approval() {
        return admin_approval;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getComment() {
        return comment;
    }

    public String getComment_file() {
        return comment_file;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getCommented_by() {
        return commented_by;
    }
}
