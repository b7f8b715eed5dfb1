/*
 * Holds one page of an employee list: paging counters for the page, plus the employee entries in
 * elements. Both the page and each entry are Serializable, so the whole page can be passed as one
 * object.
 */
package com.beltetia.client.bean;

import java.io.Serializable;
import java.util.List;

/***
 * 员工列表数据
 */
public class EmployeeInfo implements Serializable{


    public int pageNumber;
    public int pageSize;
    public int startIndex;
    public int previousPageNumber;
    public int nextPageNumber;
    public int totalNumber;
    public int lastPageNumber;
    public int startPage;
    public int lastPage;
    public int thisPageFirstElementIndex;
    public int thisPageLastElementIndex;
    public int totalPageCount;
    public List<ElementsBean> elements;



    /**
     * One employee entry; the coordinates and most ids are typed as String, so they must be parsed
     * before any arithmetic.
     */
    public static class ElementsBean implements Serializable {

        public String userId;
        public String lng;
        public String lat;
        public String status;
        public String organizationFullName;
        public long employeeId;
        public String mobile;
        public String organizationId;
        public String name;
        public String organizationShortName;
        public String workNo;
        public String typeName;
        public String typeId;
        public String positionId;
        public String pictureURL;
        public String enabled;
        public String mobileLogin;
        public String latestAddress;
        public String username;
        /**
         * Not part of the employee data itself; it starts false, so every newly built entry is
         * unselected.
         */
        public boolean isSelected = false;

    }
}
