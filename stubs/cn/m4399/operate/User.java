/* Stand-in for the 4399 operate SDK's signed-in user. */
package cn.m4399.operate;

public class User {
    private final String name;

    public User(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
