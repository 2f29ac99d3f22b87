package unnamed;

/** What RecomendadosPagerAdapter hands its clicks to (ClickDispatcher kind 17 reads the RecomendadoClickHandler). */
public interface RecomendadoClickListener {
}
