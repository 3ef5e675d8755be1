/*
 * Plain holder for a video's name and two path strings, small and big, each set and read through
 * accessors with no checks.
 */
package cn.cyronex.iatt3.bean;

public class Video
{

    private String smallPath, bigPath, name;

    public String getBigPath()
    {
        return bigPath;
    }

    public String getName()
    {
        return name;
    }

    public String getSmallPath()
    {
        return smallPath;
    }


    public void setBigPath(String bigPath)
    {
        this.bigPath = bigPath;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setSmallPath(String smallPath)
    {
        this.smallPath = smallPath;
    }

}
