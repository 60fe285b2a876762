/*
 * Mutable record of a name, a count and a date string, with id writable but not readable.
 */
package com.prinora.jieke.bean;

public class Extend {
    private int id;
    private String name;
    private int num;
    private String expenddate;

    /**
     * No getter exists for id, so a value set here cannot be read back through this class.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * An int count that defaults to 0 when never set.
     */
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getExpenddate() {
        return expenddate;
    }

    public void setExpenddate(String expenddate) {
        this.expenddate = expenddate;
    }
}
