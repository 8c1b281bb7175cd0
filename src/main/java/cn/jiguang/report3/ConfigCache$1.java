/*
 * Empty package-private class with no fields or methods.
 */
package cn.jiguang.report3;

class ConfigCache$1 {
}
