/*
 * Declares an abstract command target whose subclasses handle five overloaded cmd forms taking an
 * object, an id, or a name with a value.
 */
package components;

public abstract class C{
    public abstract void cmd(Object obj);
    public abstract void cmd(String name,String value);
    public abstract void cmd(String name, int value);
    public abstract void cmd(String name,Object value);
    public abstract void cmd(String id);
}
