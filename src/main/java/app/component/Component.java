package app.component;

/**
 * A widget of an engine screen, as the screen constructor builds it and the host shows it.
 */
public interface Component {
    int setValue(int num);

    void setPosition(int position);
}
