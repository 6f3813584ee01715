package app.ui

/**
 * A boolean passed from a page's bridge to the page.
 */
class BooleanWrapper(val value: Boolean)
