/*
 * Response exposing items only through a getter and setter; callers reach the entries through
 * getItems().getList(), and either step is null if it was never set.
 */
package com.quadanix.mirinix.bean;

import java.util.List;

public class CredentialsBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    private CredentialsEntity items;

    public CredentialsEntity getItems() {
        return items;
    }

    public void setItems(CredentialsEntity items) {
        this.items = items;
    }

    public class CredentialsEntity {

        private List<CredentialsModel> list;

        public List<CredentialsModel> getList() {
            return list;
        }

        public void setList(List<CredentialsModel> list) {
            this.list = list;
        }
    }
}
