/*
 * Describes a user type and its tags; each tag holds FormEntity entries that pair an id with a
 * request method string. This class shares its simple name with the enum in uc_new_driver, so code
 * using both must qualify one.
 */
package com.beltetia.client.bean.workbench;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserType implements Serializable {
    public String userTypeId;
    public String typeName;
    public List<Tag> tagList;

    public UserType() {
    }

    /**
     * Returns a new empty list when tagList is null; it is not stored back into the field.
     */
    public List<Tag> getTagList() {
        return tagList != null ? tagList : new ArrayList<>();
    }

    public static class FormEntity implements Serializable {
        public String formEntityId;
        public String requestMethod;

        public FormEntity() {
        }
    }

    public static class Tag implements Serializable {
        public String tagId;
        public String tagCategory;
        public String tagName;
        /**
         * Unlike tagList, this list has no null-safe getter and may be null.
         */
        public List<FormEntity> formEntityList;
        public String tagState;

        public Tag() {
        }
    }
}
