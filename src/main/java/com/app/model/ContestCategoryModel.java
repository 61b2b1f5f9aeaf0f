package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

/**
 * A category of a match's contests (for example "Mega Contest") with its contests. contestlogo is
 * the URL of the category's image, "" when there is none.
 */
public class ContestCategoryModel extends AppBaseModel {
    private String title;
    private String subtitle;
    private String contestlogo;
    private List<ContestModel> contestPools;

    public String getTitle() {
        return getValidString(title);
    }

    public String getSubtitle() {
        return getValidString(subtitle);
    }

    public String getContestlogo() {
        return getValidString(contestlogo);
    }

    public List<ContestModel> getContestPools() {
        return contestPools;
    }
}
