/*
 * Holds a list of post comments alongside two int values, total and next.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiPostComments {
    public ArrayList<DsApiPostComment> comments ;
    
    public int total  ;
    
    public int next ;
    
}
