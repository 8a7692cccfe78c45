/*
 * Holds one video's details as strings, including counts such as likes and views, so anything that
 * needs numbers must parse them. Both constructors fill the same thirteen fields, and only the
 * longer one also sets share_url, which otherwise stays null. The adapters read these fields
 * through the getters to fill rows and to build the extras of the intent that opens the comments
 * screen. Setters assign without checks, so any field can also be set to null.
 */
package com.torviro.ebadi.videos;

public class VideosDataProvider {
    /**
     * classorcategory and subject are filled from the constructor arguments named video_class and
     * video_subject.
     */
    private String img_res, video_title, video_time,video_path,video_id,video_url,video_likes,video_views,video_like_status,video_liked_by,classorcategory,subject, description, share_url;

    /**
     * Leaves share_url null, so an intent extra built from getShare_url carries null for records
     * made with this constructor.
     */
    public VideosDataProvider(String img_res, String video_title, String video_time, String video_path, String video_id, String video_url, String video_likes, String video_views, String video_like_status, String video_liked_by, String video_class, String video_subject, String description) {
        this.img_res = img_res;
        this.video_title = video_title;
        this.video_time = video_time;
        this.video_path = video_path;
        this.video_id = video_id;
        this.video_url = video_url;
        this.video_likes = video_likes;
        this.video_views = video_views;
        this.video_like_status = video_like_status;
        this.video_liked_by = video_liked_by;
        this.classorcategory = video_class;
        this.subject = video_subject;
        this.description = description;
    }

    /**
     * Same assignments as the thirteen-argument constructor, plus share_url taken from the last
     * argument.
     */
    public VideosDataProvider(String img_res, String video_title, String video_time, String video_path, String video_id, String video_url, String video_likes, String video_views, String video_like_status, String video_liked_by, String video_class, String video_subject, String description, String share_url) {
        this.img_res = img_res;
        this.video_title = video_title;
        this.video_time = video_time;
        this.video_path = video_path;
        this.video_id = video_id;
        this.video_url = video_url;
        this.video_likes = video_likes;
        this.video_views = video_views;
        this.video_like_status = video_like_status;
        this.video_liked_by = video_liked_by;
        this.classorcategory = video_class;
        this.subject = video_subject;
        this.description = description;
        this.share_url = share_url;
    }



    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The adapters show this value after the prefix class : and pass it on under the extra key
     * classorcategory_ebadi.
     */
    public String getClassorcategory() {
        return classorcategory;
    }

    public void setClassorcategory(String classorcategory) {
        this.classorcategory = classorcategory;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getVideo_like_status() {
        return video_like_status;
    }

    public void setVideo_like_status(String video_like_status) {
        this.video_like_status = video_like_status;
    }


    public String getVideo_liked_by() {
        return video_liked_by;
    }

    public void setVideo_liked_by(String video_liked_by) {
        this.video_liked_by = video_liked_by;
    }

    /**
     * A view count kept as text and returned exactly as it was set.
     */
    public String getVideo_views() {
        return video_views;
    }

    public void setVideo_views(String video_views) {
        this.video_views = video_views;
    }

    public String getVideo_likes() {
        return video_likes;
    }

    public void setVideo_likes(String video_likes) {
        this.video_likes = video_likes;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    /**
     * The adapters treat a value without a slash as a file name in a server folder and any other
     * value as a full image URL.
     */
    public String getImg_res() {
        return img_res;
    }

    public void setImg_res(String img_res) {
        this.img_res = img_res;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_url() {
        return share_url;
    }
}
