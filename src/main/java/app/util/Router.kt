package app.util

/**
 * A route's provider as the route table (logRouterMaps) prints it: the implementation registered
 * for a route interface, which is the key it is printed under.
 */
interface Router
