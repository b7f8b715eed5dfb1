/*
 * Tree node that pairs one Organization record with a list of child nodes, so organizations nest
 * into a hierarchy.
 */
package com.beltetia.client.bean.achievement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrganizationNode implements Serializable {

    public Organization orgnization = new Organization();
    public List<OrganizationNode> childTree = new ArrayList<OrganizationNode>();

}
