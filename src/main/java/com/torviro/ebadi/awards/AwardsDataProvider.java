/*
 * Immutable value object for one award: the constructor takes all seven strings in a fixed order,
 * and each getter returns one of them unchanged.
 */
package com.torviro.ebadi.awards;

import java.io.Serializable;

/**
 * Holds one award row as plain strings. Serializable, because AwardsRecyclerAdapter puts the list
 * in an intent.
 */
public class AwardsDataProvider implements Serializable {
    /**
     * Dates are kept as strings too, so any parsing or formatting is left to the reader.
     */
    private String award_pic, id, school_name, location, award_description, created_at, updated_at;

    /**
     * Seven unnamed strings in a row: swapping two arguments at a call site still compiles, so the
     * order here must be matched exactly.
     */
    public AwardsDataProvider(String award_pic, String id, String school_name, String location, String award_description, String created_at, String updated_at) {
        this.award_pic = award_pic;
        this.id = id;
        this.school_name = school_name;
        this.location = location;
        this.award_description = award_description;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    public String getAward_pic() {
        return award_pic;
    }

    public String getId() {
        return id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getLocation() {
        return location;
    }

    public String getAward_description() {
        return award_description;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
