/*
 * Holds a target's name and ids and can be passed through Java serialization.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiTargetOverview implements java.io.Serializable
{
    public String name;
    public long id;
    public long definitionId;

    public DsApiTargetOverview()
    {
    }
}
