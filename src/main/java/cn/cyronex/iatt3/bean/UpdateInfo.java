/*
 * Plain holder for update data: a type string, a version name, a list of content lines and an
 * integer code, read and written through accessors with no checks or logic.
 */
package cn.cyronex.iatt3.bean;

import java.util.List;

public class UpdateInfo
{
    private String type;

    private String versionName;
    /**
     * Stored and returned as the same list reference, so changes made through either side show in
     * the other.
     */
    private List<String> contents;
    private int code;

    public int getCode()
    {
        return code;
    }

    public List<String> getContents()
    {
        return contents;
    }

    public String getType()
    {
        return type;
    }

    public String getVersionName()
    {
        return versionName;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public void setContents(List<String> contents)
    {
        this.contents = contents;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setVersionName(String versionName)
    {
        this.versionName = versionName;
    }

}
