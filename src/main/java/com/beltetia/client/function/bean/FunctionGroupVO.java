/*
 * Serializable group with an id, a name and a list of functions.
 */
package com.beltetia.client.function.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FunctionGroupVO implements Serializable {
    public long id;
    public String name;
    public List<FunctionVO> functions;

    /**
     * When functions is null, a new empty list is returned each time, so items added to it are not
     * kept.
     */
    public List<FunctionVO> getFunctions() {
        return functions != null ? functions : new ArrayList<FunctionVO>();
    }

}
